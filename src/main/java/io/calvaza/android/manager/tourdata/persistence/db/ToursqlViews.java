/*
 * Holds SQL statements that create read-only views over the NODE, RELATION, ASSET, OBJECT_SOURCE
 * and GEOPOSITION tables. Each view reads title, subject and description from the rte_ column when
 * it holds text, and from the matching dc_ column when the rte_ value is NULL or empty. Because
 * every statement uses IF NOT EXISTS, running one again leaves an existing view unchanged.
 */
package io.calvaza.android.manager.tourdata.persistence.db;

/**
 * Has only static string constants and no instance state.
 */
public class ToursqlViews{

	/**
	 * Covers every NODE row, with no filter on type. For example, if rte_title is '' and dc_title
	 * is 'X', the title is 'X'.
	 */
	public static final String VIEW_TOUR = "CREATE VIEW IF NOT EXISTS VIEW_TOUR AS SELECT pid," + "    (CASE WHEN rte_title IS NULL OR rte_title = '' THEN dc_title ELSE rte_title END) AS title,"
			+ "    (CASE WHEN rte_subject IS NULL OR rte_subject = '' THEN dc_subject ELSE rte_subject END) AS subject,"
			+ "    (CASE WHEN rte_desc IS NULL OR rte_desc = '' THEN dc_description ELSE rte_desc END) AS description" + " FROM NODE";

	/**
	 * Gives one row for each isPartOf relation whose source is a WzNode, with the tour as the
	 * relation's destination. A node that is part of two tours therefore appears twice. hasParent
	 * is 1 when at least one WzNode points to this node through hasNode, and 0 otherwise.
	 */
	public static final String VIEW_TOUR_POI = "CREATE VIEW IF NOT EXISTS VIEW_TOUR_POI AS SELECT PARENT_NODE.pid as pid," + "    RELATION.pid_dest AS tour_pid,"
			+ "    PARENT_NODE.dc_language AS language,"
			+ "    CASE WHEN EXISTS (SELECT *" + "                        FROM RELATION JOIN NODE ON RELATION.pid_src = NODE.pid"
			+ "                        WHERE RELATION.pid_dest = PARENT_NODE.pid" + "                            AND NODE.type = 'WzNode'"
			+ "                            AND RELATION.relation_name = 'hasNode') " + "       THEN 1 ELSE 0 END AS hasParent,"
			+ "    (CASE WHEN PARENT_NODE.rte_title IS NULL OR PARENT_NODE.rte_title = ''"
			+ "        THEN PARENT_NODE.dc_title" + "        ELSE PARENT_NODE.rte_title END) AS title,"
			+ "    (CASE WHEN PARENT_NODE.rte_subject IS NULL OR PARENT_NODE.rte_subject = ''" + "        THEN PARENT_NODE.dc_subject"
			+ "        ELSE PARENT_NODE.rte_subject END) AS subject,"
			+ "    (CASE WHEN PARENT_NODE.rte_desc IS NULL OR PARENT_NODE.rte_desc = ''" + "        THEN PARENT_NODE.dc_description"
			+ "        ELSE PARENT_NODE.rte_desc END) AS description" + " FROM NODE as PARENT_NODE, RELATION"
			+ " WHERE PARENT_NODE.pid = RELATION.pid_src" + "    AND PARENT_NODE.type = 'WzNode'" + "    AND RELATION.relation_name = 'isPartOf'";

	/**
	 * Covers every NODE row, not only WzNode rows. It uses the same hasParent subquery as
	 * VIEW_TOUR_POI but has no tour or language column.
	 */
	public static final String VIEW_POI = "CREATE VIEW IF NOT EXISTS VIEW_POI AS SELECT PARENT_NODE.pid as pid," + "    CASE WHEN EXISTS (SELECT *"
			+ "                        FROM RELATION JOIN NODE ON RELATION.pid_src = NODE.pid" + "                        WHERE RELATION.pid_dest = PARENT_NODE.pid"
			+ "                            AND NODE.type = 'WzNode'" + "                            AND RELATION.relation_name = 'hasNode') "
			+ "       THEN 1 ELSE 0 END AS hasParent," + "    (CASE WHEN PARENT_NODE.rte_title IS NULL OR PARENT_NODE.rte_title = ''"
			+ "        THEN PARENT_NODE.dc_title" + "        ELSE PARENT_NODE.rte_title END) AS title,"
			+ "    (CASE WHEN PARENT_NODE.rte_subject IS NULL OR PARENT_NODE.rte_subject = ''" + "        THEN PARENT_NODE.dc_subject"
			+ "        ELSE PARENT_NODE.rte_subject END) AS subject,"
			+ "    (CASE WHEN PARENT_NODE.rte_desc IS NULL OR PARENT_NODE.rte_desc = ''" + "        THEN PARENT_NODE.dc_description"
			+ "        ELSE PARENT_NODE.rte_desc END) AS description" + " FROM NODE as PARENT_NODE";

	/**
	 * Gives one row for each hasNode relation whose destination is a WzNode, with parent_pid set
	 * to the relation's source. hasParent is a constant 1 because the join has already required
	 * such a relation.
	 */
	public static final String VIEW_SUB_POI = "CREATE VIEW IF NOT EXISTS VIEW_SUB_POI AS SELECT NODE.pid as pid," + "    RELATION.pid_src as parent_pid,"
			+ "    1 AS hasParent," + "    dc_language AS language,"
			+ "    (CASE WHEN NODE.rte_title IS NULL OR NODE.rte_title = ''" + "        THEN NODE.dc_title" + "        ELSE NODE.rte_title END) AS title,"
			+ "    (CASE WHEN NODE.rte_subject IS NULL OR NODE.rte_subject = ''" + "        THEN NODE.dc_subject"
			+ "        ELSE NODE.rte_subject END) AS subject,"
			+ "    (CASE WHEN NODE.rte_desc IS NULL OR NODE.rte_desc = ''" + "        THEN NODE.dc_description" + "        ELSE NODE.rte_desc END) AS description"
			+ " FROM NODE, RELATION" + " WHERE NODE.pid = RELATION.pid_dest" + "    AND NODE.type = 'WzNode'" + "    AND RELATION.relation_name = 'hasNode'";

	/**
	 * Inner-joins on pid, so an asset with no OBJECT_SOURCE row is left out. The usage and
	 * relation columns exist with the same names as in VIEW_RELATED_ASSET but are always NULL
	 * here.
	 */
	public static final String VIEW_ASSET = "CREATE VIEW IF NOT EXISTS VIEW_ASSET AS SELECT ASSET.pid AS pid," + "    OBJECT_SOURCE.md5 AS md5,"
			+ "    OBJECT_SOURCE.mimetype AS mimeType," + "    OBJECT_SOURCE.request_uri AS path," + "    OBJECT_SOURCE.size AS size," + "    NULL AS usage,"
			+ "    NULL AS relation," + "    (CASE WHEN ASSET.rte_title IS NULL OR ASSET.rte_title = ''" + "        THEN ASSET.dc_title"
			+ "        ELSE ASSET.rte_title END) AS title," + "    (CASE WHEN ASSET.rte_subject IS NULL OR ASSET.rte_subject = ''"
			+ "        THEN ASSET.dc_subject" + "        ELSE ASSET.rte_subject END) AS subject,"
			+ "    (CASE WHEN ASSET.rte_desc IS NULL OR ASSET.rte_desc = ''" + "        THEN ASSET.dc_description"
			+ "        ELSE ASSET.rte_desc END) AS description" + " FROM ASSET, OBJECT_SOURCE" + " WHERE ASSET.pid = OBJECT_SOURCE.pid";

	/**
	 * Only renames GEOPOSITION columns, for example principal to isMain, and passes every row
	 * through.
	 */
	public static final String VIEW_GEODATA = "CREATE VIEW IF NOT EXISTS VIEW_GEODATA AS SELECT pid," + "    map_name AS map," + "    lat AS latitude,"
			+ "    lng AS longitude," + "    radius AS radius," + "    principal AS isMain" + " FROM GEOPOSITION";

	/**
	 * Gives one row for each relation whose destination is an asset, with the relation's source as
	 * related_pid. Both joins are inner joins, so a relation is dropped when its destination has
	 * no ASSET row or no OBJECT_SOURCE row.
	 */
	public static final String VIEW_RELATED_ASSET = "CREATE VIEW IF NOT EXISTS VIEW_RELATED_ASSET AS SELECT ASSET.pid AS pid," + "    OBJECT_SOURCE.md5 AS md5,"
			+ "    OBJECT_SOURCE.mimetype AS mimeType," + "    OBJECT_SOURCE.request_uri AS path," + "    OBJECT_SOURCE.size AS size," + "    RELATION.usage AS usage,"
			+ "    RELATION.relation_name AS relation," + "    RELATION.pid_src AS related_pid," + "    dc_language AS language,"
			+ "    (CASE WHEN ASSET.rte_title IS NULL OR ASSET.rte_title = ''" + "        THEN ASSET.dc_title" + "        ELSE ASSET.rte_title END) AS title,"
			+ "    (CASE WHEN ASSET.rte_subject IS NULL OR ASSET.rte_subject = ''" + "        THEN ASSET.dc_subject"
			+ "        ELSE ASSET.rte_subject END) AS subject,"
			+ "    (CASE WHEN ASSET.rte_desc IS NULL OR ASSET.rte_desc = ''" + "        THEN ASSET.dc_description"
			+ "        ELSE ASSET.rte_desc END) AS description" + " FROM RELATION JOIN ASSET ON RELATION.pid_dest = ASSET.pid"
			+ "    JOIN OBJECT_SOURCE ON RELATION.pid_dest = OBJECT_SOURCE.pid";
}
