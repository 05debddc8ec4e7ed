-- The sample tour database (calvaza-ui/toursql.sqlite), read by the app's repositories.
-- build/tourdata/generate.py runs this script, then fills OBJECT_SOURCE.md5 and size from the media it writes.
-- Content is language-neutral (NULL language) except the audio descriptions, one per locale (fr_FR, en_GB).

CREATE TABLE NODE (pid TEXT PRIMARY KEY, type TEXT, tags TEXT, aspects TEXT, dc_language TEXT, dc_title TEXT, dc_subject TEXT,
  dc_description TEXT, rte_title TEXT, rte_subject TEXT, rte_desc TEXT);
CREATE TABLE OBJECT (pid TEXT PRIMARY KEY, type TEXT, aspects TEXT);
CREATE TABLE DUBLIN_CORE (pid TEXT, language TEXT, title TEXT, source TEXT);
CREATE TABLE RELATION (pid_src TEXT, pid_dest TEXT, relation_name TEXT, usage TEXT);
CREATE TABLE ASSET (pid TEXT PRIMARY KEY, dc_language TEXT, dc_title TEXT, dc_subject TEXT, dc_description TEXT,
  rte_title TEXT, rte_subject TEXT, rte_desc TEXT);
-- One row per file of an asset; 'original' is the asset's own file. uri: an http(s) address given as is, else NULL.
CREATE TABLE OBJECT_SOURCE (pid TEXT, md5 TEXT, mimetype TEXT, request_uri TEXT, size INTEGER,
  transformation TEXT DEFAULT 'original', uri TEXT);
CREATE TABLE GEOPOSITION (pid TEXT, map_name TEXT, lat REAL, lng REAL, radius REAL, principal INTEGER);
CREATE TABLE TOUR_GEOPOSITION (pid TEXT, tour_pid TEXT, latitude REAL, longitude REAL, map TEXT);
CREATE TABLE IDENTIFIER (pid TEXT, identifier TEXT);
CREATE TABLE IN_APP (pid TEXT, google TEXT);
CREATE TABLE ARTWORK (pid TEXT PRIMARY KEY, title TEXT, type TEXT, date_creation TEXT, domain TEXT, subdomain TEXT,
  dimensions TEXT, inventory_reference TEXT, acquisition TEXT, bibliography TEXT);
CREATE TABLE PERSON (pid TEXT PRIMARY KEY, givenname TEXT, familyname TEXT, nationality TEXT, gender TEXT, function TEXT,
  dateOfBirth TEXT, placeOfBirth TEXT, dateOfDeath TEXT, placeOfDeath TEXT, biography TEXT);
CREATE TABLE SERVICE (pid TEXT PRIMARY KEY, type TEXT);
-- duration in minutes
CREATE TABLE TIME_INFORMATIONS (pid TEXT PRIMARY KEY, duration INTEGER);
CREATE TABLE TEXT (pid TEXT PRIMARY KEY, text TEXT);
-- period: the value the search filters of type "period" name (the century)
CREATE TABLE PERIOD (pid TEXT, period TEXT);
CREATE TABLE POSITION (pid TEXT, position TEXT);
CREATE TABLE RICH_TEXT (pid TEXT, text TEXT);
CREATE TABLE TAGS (pid TEXT, tag TEXT);

-- Views: text columns take rte_* and fall back to dc_*.
CREATE VIEW VIEW_TOUR_ID AS SELECT pid AS node_pid, dc_language AS language FROM NODE WHERE type = 'WzNodeScenario';
CREATE VIEW VIEW_TOUR AS SELECT pid, tags, aspects,
  (CASE WHEN rte_title IS NULL OR rte_title = '' THEN dc_title ELSE rte_title END) AS title,
  (CASE WHEN rte_subject IS NULL OR rte_subject = '' THEN dc_subject ELSE rte_subject END) AS subject,
  (CASE WHEN rte_desc IS NULL OR rte_desc = '' THEN dc_description ELSE rte_desc END) AS description
  FROM NODE;
-- One row per isPartOf relation of a WzNode; hasParent is 1 when a WzNode links to it with hasNode.
CREATE VIEW VIEW_TOUR_POI AS SELECT N.pid AS pid, R.pid_dest AS tour_pid, N.dc_language AS language,
  (CASE WHEN EXISTS (SELECT * FROM RELATION JOIN NODE P ON RELATION.pid_src = P.pid
     WHERE RELATION.pid_dest = N.pid AND P.type = 'WzNode' AND RELATION.relation_name = 'hasNode') THEN 1 ELSE 0 END) AS hasParent,
  V.title, V.subject, V.description, N.aspects, N.tags
  FROM NODE N JOIN RELATION R ON N.pid = R.pid_src JOIN VIEW_TOUR V ON V.pid = N.pid
  WHERE N.type = 'WzNode' AND R.relation_name = 'isPartOf';
CREATE VIEW VIEW_POI AS SELECT N.pid AS pid,
  (CASE WHEN EXISTS (SELECT * FROM RELATION JOIN NODE P ON RELATION.pid_src = P.pid
     WHERE RELATION.pid_dest = N.pid AND P.type = 'WzNode' AND RELATION.relation_name = 'hasNode') THEN 1 ELSE 0 END) AS hasParent,
  V.title, V.subject, V.description, N.aspects, N.tags
  FROM NODE N JOIN VIEW_TOUR V ON V.pid = N.pid;
CREATE VIEW VIEW_SUB_POI AS SELECT N.pid AS pid, R.pid_src AS parent_pid, 1 AS hasParent, N.dc_language AS language,
  V.title, V.subject, V.description, N.aspects, N.tags
  FROM NODE N JOIN RELATION R ON N.pid = R.pid_dest JOIN VIEW_TOUR V ON V.pid = N.pid
  WHERE N.type = 'WzNode' AND R.relation_name = 'hasNode';
CREATE VIEW VIEW_ASSET_TEXT AS SELECT pid, dc_language AS language,
  (CASE WHEN rte_title IS NULL OR rte_title = '' THEN dc_title ELSE rte_title END) AS title,
  (CASE WHEN rte_subject IS NULL OR rte_subject = '' THEN dc_subject ELSE rte_subject END) AS subject,
  (CASE WHEN rte_desc IS NULL OR rte_desc = '' THEN dc_description ELSE rte_desc END) AS description
  FROM ASSET;
-- VIEW_ASSET and VIEW_RELATED_ASSET: the original file of each asset; the TRANSFORMED views: one row per file.
CREATE VIEW VIEW_ASSET AS SELECT A.pid, S.md5, S.mimetype AS mimeType, S.request_uri AS path, S.uri, S.size,
  NULL AS usage, NULL AS relation, A.title, A.subject, A.description
  FROM VIEW_ASSET_TEXT A JOIN OBJECT_SOURCE S ON S.pid = A.pid AND S.transformation = 'original';
CREATE VIEW VIEW_RELATED_ASSET AS SELECT A.pid, S.md5, S.mimetype AS mimeType, S.request_uri AS path, S.uri, S.size,
  R.usage, R.relation_name AS relation, R.pid_src AS related_pid, A.language, A.title, A.subject, A.description
  FROM RELATION R JOIN VIEW_ASSET_TEXT A ON R.pid_dest = A.pid JOIN OBJECT_SOURCE S ON S.pid = A.pid AND S.transformation = 'original';
CREATE VIEW VIEW_TRANSFORMED_ASSET AS SELECT A.pid, S.md5, S.mimetype AS mimeType, S.request_uri AS path, S.uri,
  (CASE WHEN S.uri LIKE 'http://%' OR S.uri LIKE 'https://%' THEN S.uri ELSE NULL END) AS provided_uri, S.size,
  S.transformation, NULL AS usage, NULL AS relation, A.title, A.subject, A.description
  FROM VIEW_ASSET_TEXT A JOIN OBJECT_SOURCE S ON S.pid = A.pid;
CREATE VIEW VIEW_RELATED_TRANSFORMED_ASSET AS SELECT A.pid, S.md5, S.mimetype AS mimeType, S.request_uri AS path, S.uri,
  (CASE WHEN S.uri LIKE 'http://%' OR S.uri LIKE 'https://%' THEN S.uri ELSE NULL END) AS provided_uri, S.size,
  S.transformation, R.usage, R.relation_name AS relation, R.pid_src AS related_pid, A.language, A.title, A.subject, A.description
  FROM RELATION R JOIN VIEW_ASSET_TEXT A ON R.pid_dest = A.pid JOIN OBJECT_SOURCE S ON S.pid = A.pid;
CREATE VIEW VIEW_GEODATA AS SELECT pid, map_name AS map, lat AS latitude, lng AS longitude, radius, principal AS isMain FROM GEOPOSITION;
-- ComputeToursqlCompletable drops and recreates this view in the computed copy.
CREATE VIEW VIEW_RELATIONS AS SELECT RELATION.relation_name AS name, OBJECT.pid AS node_pid, OBJECT.type AS type, OBJECT.aspects AS aspects,
  (CASE WHEN RELATION.pid_src = OBJECT.pid THEN 1 ELSE 0 END) AS is_subject,
  (CASE WHEN RELATION.pid_src = OBJECT.pid THEN RELATION.pid_dest ELSE RELATION.pid_src END) AS parent_pid,
  DUBLIN_CORE.language AS language
  FROM RELATION, OBJECT, DUBLIN_CORE
  WHERE DUBLIN_CORE.pid = OBJECT.pid AND (RELATION.pid_src = OBJECT.pid OR RELATION.pid_dest = OBJECT.pid);
-- The artworks of a tour: its ARTWORK POIs and their hasNode children.
CREATE VIEW VIEW_TOUR_SIMPLE_ARTWORKS AS
  SELECT T.tour_pid, A.pid, A.title FROM VIEW_TOUR_POI T JOIN VIEW_POI A ON A.pid = T.pid WHERE A.aspects LIKE '%ARTWORK%'
  UNION SELECT T.tour_pid, A.pid, A.title FROM VIEW_TOUR_POI T JOIN VIEW_SUB_POI A ON A.parent_pid = T.pid WHERE A.aspects LIKE '%ARTWORK%';
-- Glossary definitions: nodes with the DEFINITION aspect, linked from texts as <glossary id="pid">word</glossary>.
CREATE VIEW VIEW_GLOSSARY AS SELECT pid, title AS word, description, language FROM VIEW_TOUR JOIN
  (SELECT pid, dc_language AS language, aspects AS a FROM NODE) USING (pid) WHERE a LIKE '%DEFINITION%';

-- Nodes: the tour set, two tours and an accessible tour per audience, their POIs, persons, a service, adapted contents, bonuses, definitions.
INSERT INTO NODE (pid, type, tags, aspects, dc_language, dc_title, dc_subject, dc_description) VALUES
 ('set-museum', 'WzNodeSet', NULL, '', NULL, 'Musée Calvaza', 'Beaux-arts', 'Le musée et ses collections.'),
 ('tour-1', 'WzNodeScenario', 'touslesparcours,incontournable', '', NULL, 'Les chefs-d''œuvre', 'Parcours essentiel',
  'Les œuvres majeures du musée, du rez-de-chaussée au premier étage.<br>D''abord les portraits du XIXe siècle,<br>puis la salle des sculptures,<br>enfin les grandes toiles du XXe siècle.<br>Comptez trois quarts d''heure.'),
 ('tour-2', 'WzNodeScenario', 'touslesparcours,enfamille', '', NULL, 'En famille', 'Parcours jeune public',
  'Un parcours court avec un jeu pour les enfants.'),
 ('tour-lsf', 'WzNodeScenario', 'touslesparcours,accessibilite,lsf', '', NULL, 'En langue des signes', 'Parcours LSF',
  'Deux œuvres présentées en langue des signes française.'),
 ('tour-ad', 'WzNodeScenario', 'touslesparcours,accessibilite,audiodescription', '', NULL, 'En audiodescription',
  'Parcours audiodécrit', 'Deux œuvres décrites pour les visiteurs aveugles ou malvoyants.'),
 ('tour-falc', 'WzNodeScenario', 'touslesparcours,accessibilite,falc', '', NULL, 'Facile à lire', 'Parcours FALC',
  'Deux œuvres expliquées avec des mots simples.'),
 ('poi-1', 'WzNode', 'incontournable,audiodescription,lsf,falc', 'ARTWORK', NULL, 'La Dame en bleu', 'Adèle Marchand, 1885',
  'Un portrait peint à l''huile, célèbre pour son bleu.'),
 ('poi-2', 'WzNode', 'incontournable,falc,lsf,audiodescription', 'ARTWORK', NULL, 'Le Penseur de pierre', 'Louis Fabre, 1910',
  'Une sculpture en calcaire dont la <glossary id="def-patina">patine</glossary> change avec la lumière.'),
 ('poi-3', 'WzNode', '', '', NULL, 'La salle des fresques', 'Premier étage',
  'Une salle ornée d''une <glossary id="def-fresco">fresque</glossary>.'),
 ('poi-3a', 'WzNode', '', 'ARTWORK', NULL, 'Fresque des saisons', 'Atelier anonyme, vers 1520', 'Les quatre saisons peintes sur l''enduit frais.'),
 ('poi-4', 'WzNode', 'enfamille', 'ARTWORK', NULL, 'Jardin d''hiver', 'Adèle Marchand, 1890', 'Une serre pleine de plantes exotiques.'),
 ('poi-5', 'WzNode', 'enfamille,orderbonus-1', '', NULL, 'L''atelier des enfants', 'Jouer et dessiner', 'Un espace de jeu au rez-de-chaussée.'),
 ('person-1', 'WzNode', '', 'PERSON', NULL, 'Adèle Marchand', '1850 - 1921', 'Peintre de portraits et de jardins.'),
 ('person-2', 'WzNode', '', 'PERSON', NULL, 'Louis Fabre', '1872 - 1950', 'Sculpteur de la pierre.'),
 ('service-1', 'WzNode', '', 'SERVICE', NULL, 'Café du musée', 'Rez-de-chaussée', 'Boissons et pâtisseries.'),
 ('poi-1-lsf', 'WzNode', 'lsf', '', NULL, 'La Dame en bleu en LSF', 'Langue des signes', NULL),
 ('poi-1-ad-fr', 'WzNode', 'audiodescription', '', 'fr_FR', 'La Dame en bleu, audiodescription', NULL, NULL),
 ('poi-1-ad-en', 'WzNode', 'audiodescription', '', 'en_GB', 'The Lady in Blue, audio description', NULL, NULL),
 ('poi-2-falc', 'WzNode', 'falc', '', NULL, 'Le Penseur, facile à lire', NULL, 'Un homme en pierre. Il réfléchit.'),
 ('poi-2-lsf', 'WzNode', 'lsf', '', NULL, 'Le Penseur de pierre en LSF', 'Langue des signes', NULL),
 ('poi-2-ad-fr', 'WzNode', 'audiodescription', '', 'fr_FR', 'Le Penseur de pierre, audiodescription', NULL, NULL),
 ('poi-2-ad-en', 'WzNode', 'audiodescription', '', 'en_GB', 'The Stone Thinker, audio description', NULL, NULL),
 ('poi-1-falc', 'WzNode', 'falc', '', NULL, 'La Dame en bleu, facile à lire', NULL, 'Une dame en robe bleue. La peintre la regarde.'),
 ('bonus-game', 'WzNode', 'orderbonus-1', '', NULL, 'Le jeu des couleurs', 'Jeu', NULL),
 ('bonus-page', 'WzNode', '', '', NULL, 'Infos pratiques', 'Horaires et accès',
  'Le musée est ouvert tous les jours sauf le lundi, de 10 h à 18 h. Entrée par la place du musée.'),
 ('def-fresco', 'WzNode', '', 'DEFINITION', NULL, 'Fresque', NULL, 'Peinture faite sur un enduit frais.'),
 ('def-patina', 'WzNode', '', 'DEFINITION', NULL, 'Patine', NULL, 'Couleur que prend une surface avec le temps.');

INSERT INTO ASSET (pid, dc_language, dc_title, dc_subject) VALUES
 ('img-set', NULL, 'Musée Calvaza', NULL), ('img-tour-1', NULL, 'Les chefs-d''œuvre', NULL), ('img-tour-2', NULL, 'En famille', NULL),
 ('img-poi-1', NULL, 'La Dame en bleu', NULL), ('img-poi-2', NULL, 'Le Penseur de pierre', NULL), ('img-poi-3', NULL, 'La salle des fresques', NULL),
 ('img-poi-3a', NULL, 'Fresque des saisons', NULL), ('img-poi-4', NULL, 'Jardin d''hiver', NULL), ('img-poi-5', NULL, 'L''atelier des enfants', NULL),
 ('img-person-1', NULL, 'Adèle Marchand', NULL), ('img-person-2', NULL, 'Louis Fabre', NULL), ('img-service-1', NULL, 'Café du musée', NULL),
 ('img-bonus-game', NULL, 'Le jeu des couleurs', NULL),
 ('marker-normal', NULL, 'Repère', NULL), ('marker-selected', NULL, 'Repère choisi', NULL),
 ('audio-poi-1', NULL, 'La Dame en bleu', 'Commentaire'), ('audio-ad', NULL, 'Audiodescription', NULL),
 ('video-lsf', NULL, 'La Dame en bleu en LSF', NULL), ('subtitles-lsf', NULL, 'Sous-titres', NULL),
 ('zip-page', NULL, 'Infos pratiques', NULL), ('zip-game', NULL, 'Le jeu des couleurs', NULL),
 -- map assets: title is the floor number, subject the map's name
 ('map-floor-0', NULL, '0', 'Rez-de-chaussée'), ('map-floor-1', NULL, '1', 'Premier étage');

-- md5 and size are filled in by the generator from the files it writes.
INSERT INTO OBJECT_SOURCE (pid, mimetype, request_uri) VALUES
 ('img-set', 'image/png', '/media/img-set.png'), ('img-tour-1', 'image/png', '/media/img-tour-1.png'),
 ('img-tour-2', 'image/png', '/media/img-tour-2.png'), ('img-poi-1', 'image/png', '/media/img-poi-1.png'),
 ('img-poi-2', 'image/png', '/media/img-poi-2.png'), ('img-poi-3', 'image/png', '/media/img-poi-3.png'),
 ('img-poi-3a', 'image/png', '/media/img-poi-3a.png'), ('img-poi-4', 'image/png', '/media/img-poi-4.png'),
 ('img-poi-5', 'image/png', '/media/img-poi-5.png'), ('img-person-1', 'image/png', '/media/img-person-1.png'),
 ('img-person-2', 'image/png', '/media/img-person-2.png'), ('img-service-1', 'image/png', '/media/img-service-1.png'),
 ('img-bonus-game', 'image/png', '/media/img-bonus-game.png'),
 ('marker-normal', 'image/png', '/media/marker-normal.png'), ('marker-selected', 'image/png', '/media/marker-selected.png'),
 ('audio-poi-1', 'audio/wav', '/media/audio-poi-1.wav'), ('audio-ad', 'audio/wav', '/media/audio-ad.wav'),
 ('video-lsf', 'video/mp4', '/media/video-lsf.mp4'), ('subtitles-lsf', 'application/x-subrip', '/media/subtitles-lsf.srt'),
 ('zip-page', 'application/zip', '/media/zip-page.zip'), ('zip-game', 'application/zip', '/media/zip-game.zip'),
 ('map-floor-0', 'application/x-sqlite3', '/maps/map-floor-0.mbtiles'), ('map-floor-1', 'application/x-sqlite3', '/maps/map-floor-1.mbtiles');

INSERT INTO OBJECT (pid, type, aspects) SELECT pid, type, aspects FROM NODE;
INSERT INTO OBJECT (pid, type, aspects) SELECT pid, 'WzAsset', '' FROM ASSET;
INSERT INTO DUBLIN_CORE (pid, language, title, source) SELECT pid, dc_language, dc_title, NULL FROM NODE;
INSERT INTO DUBLIN_CORE (pid, language, title, source) SELECT pid, dc_language, dc_title, NULL FROM ASSET;
UPDATE DUBLIN_CORE SET source = 'calvaza:inventory:' || pid WHERE pid IN ('poi-1', 'poi-2', 'poi-3a', 'poi-4');

INSERT INTO RELATION (pid_src, pid_dest, relation_name, usage) VALUES
 ('tour-1', 'set-museum', 'isPartOfSet', NULL), ('tour-2', 'set-museum', 'isPartOfSet', NULL),
 ('tour-lsf', 'set-museum', 'isPartOfSet', NULL), ('tour-ad', 'set-museum', 'isPartOfSet', NULL),
 ('tour-falc', 'set-museum', 'isPartOfSet', NULL),
 -- the museum's placed POIs, the café too, are part of the tour set, which explore shows
 ('poi-1', 'set-museum', 'isPartOf', NULL), ('poi-2', 'set-museum', 'isPartOf', NULL), ('poi-3', 'set-museum', 'isPartOf', NULL),
 ('poi-5', 'set-museum', 'isPartOf', NULL), ('service-1', 'set-museum', 'isPartOf', NULL),
 ('poi-1', 'tour-1', 'isPartOf', NULL), ('poi-2', 'tour-1', 'isPartOf', NULL), ('poi-3', 'tour-1', 'isPartOf', NULL),
 ('poi-4', 'tour-2', 'isPartOf', NULL), ('poi-2', 'tour-2', 'isPartOf', NULL), ('poi-5', 'tour-2', 'isPartOf', NULL),
 ('tour-1', 'poi-1', 'hasNode', NULL), ('tour-1', 'poi-2', 'hasNode', NULL), ('tour-1', 'poi-3', 'hasNode', NULL),
 ('tour-2', 'poi-4', 'hasNode', NULL), ('tour-2', 'poi-2', 'hasNode', NULL), ('tour-2', 'poi-5', 'hasNode', NULL),
 ('poi-3', 'poi-3a', 'hasNode', NULL),
 -- the accessible tours' lists: the POIs with LSF or audio-described content, the easy-read nodes themselves
 ('tour-lsf', 'poi-1', 'hasNode', NULL), ('tour-lsf', 'poi-2', 'hasNode', NULL),
 ('tour-ad', 'poi-1', 'hasNode', NULL), ('tour-ad', 'poi-2', 'hasNode', NULL),
 ('tour-falc', 'poi-1-falc', 'hasNode', NULL), ('tour-falc', 'poi-2-falc', 'hasNode', NULL),
 ('poi-1', 'person-1', 'authoredBy', NULL), ('poi-4', 'person-1', 'authoredBy', NULL), ('poi-2', 'person-2', 'authoredBy', NULL),
 ('poi-4', 'poi-2', 'isAtTheSamePlaceOf', NULL),
 ('poi-1', 'poi-1-lsf', 'hasAdaptedContentLSF', NULL),
 ('poi-1', 'poi-1-ad-fr', 'hasAdaptedContentAudio', NULL), ('poi-1', 'poi-1-ad-en', 'hasAdaptedContentAudio', NULL),
 ('poi-2', 'poi-2-falc', 'hasAdaptedContentFalc', NULL),
 ('poi-2', 'poi-2-lsf', 'hasAdaptedContentLSF', NULL),
 ('poi-2', 'poi-2-ad-fr', 'hasAdaptedContentAudio', NULL), ('poi-2', 'poi-2-ad-en', 'hasAdaptedContentAudio', NULL),
 ('poi-1', 'poi-1-falc', 'hasAdaptedContentFalc', NULL),
 ('poi-5', 'bonus-game', 'hasRelatedContent', NULL), ('poi-3', 'bonus-page', 'hasRelatedContent', NULL),
 ('set-museum', 'img-set', 'hasAsset', 'image/0'), ('tour-1', 'img-tour-1', 'hasAsset', 'image/0'), ('tour-2', 'img-tour-2', 'hasAsset', 'image/0'),
 ('poi-1', 'img-poi-1', 'hasAsset', 'image/0'), ('poi-2', 'img-poi-2', 'hasAsset', 'image/0'), ('poi-3', 'img-poi-3', 'hasAsset', 'image/0'),
 ('poi-3a', 'img-poi-3a', 'hasAsset', 'image/0'), ('poi-4', 'img-poi-4', 'hasAsset', 'image/0'), ('poi-5', 'img-poi-5', 'hasAsset', 'image/0'),
 ('person-1', 'img-person-1', 'hasAsset', 'image/0'), ('person-2', 'img-person-2', 'hasAsset', 'image/0'),
 ('service-1', 'img-service-1', 'hasAsset', 'image/0'), ('bonus-game', 'img-bonus-game', 'hasAsset', 'image/0'),
 ('poi-1', 'audio-poi-1', 'hasAsset', 'audio/0'), ('tour-1', 'audio-poi-1', 'hasAsset', 'audio/0'),
 ('poi-1-ad-fr', 'audio-ad', 'hasAsset', 'audio/0'), ('poi-1-ad-en', 'audio-ad', 'hasAsset', 'audio/0'),
 ('poi-1-lsf', 'video-lsf', 'hasAsset', 'video/0'), ('poi-1-lsf', 'subtitles-lsf', 'hasAsset', 'subtitles/0'),
 ('poi-2-lsf', 'video-lsf', 'hasAsset', 'video/0'),
 ('poi-2-ad-fr', 'audio-ad', 'hasAsset', 'audio/0'), ('poi-2-ad-en', 'audio-ad', 'hasAsset', 'audio/0'),
 ('tour-lsf', 'img-poi-1', 'hasAsset', 'image/0'), ('tour-ad', 'img-poi-2', 'hasAsset', 'image/0'),
 ('tour-falc', 'img-poi-1', 'hasAsset', 'image/0'),
 ('poi-1-falc', 'img-poi-1', 'hasAsset', 'image/0'), ('poi-2-falc', 'img-poi-2', 'hasAsset', 'image/0'),
 ('bonus-page', 'zip-page', 'hasAsset', 'text/0'), ('bonus-game', 'zip-game', 'hasAsset', 'useCalvazaApp');

INSERT INTO GEOPOSITION (pid, map_name, lat, lng, radius, principal) VALUES
 ('poi-1', 'map-floor-0', 43.60010, 1.44010, 8, 1), ('poi-2', 'map-floor-0', 43.60030, 1.44050, 8, 1),
 ('poi-5', 'map-floor-0', 43.59990, 1.44060, 8, 1), ('service-1', 'map-floor-0', 43.59985, 1.43995, 0, 1),
 ('poi-3', 'map-floor-1', 43.60020, 1.44020, 10, 1);
-- map markers of every placed node
INSERT INTO RELATION (pid_src, pid_dest, relation_name, usage)
 SELECT pid, 'marker-normal', 'relationForSetMapIconNormal', 'icon/0' FROM GEOPOSITION
 UNION ALL SELECT pid, 'marker-selected', 'relationForSetMapIconSelected', 'icon/1' FROM GEOPOSITION;
INSERT INTO TOUR_GEOPOSITION (pid, tour_pid, latitude, longitude, map)
 SELECT G.pid, R.pid_dest, G.lat, G.lng, G.map_name FROM GEOPOSITION G JOIN RELATION R ON R.pid_src = G.pid AND R.relation_name = 'isPartOf';

INSERT INTO IDENTIFIER (pid, identifier) VALUES ('poi-1', '101'), ('poi-2', '102'), ('poi-3', '103'), ('poi-4', '201'), ('poi-5', '202');
INSERT INTO ARTWORK (pid, title, type, date_creation, domain, subdomain, dimensions, inventory_reference, acquisition, bibliography) VALUES
 ('poi-1', 'La Dame en bleu', 'Huile sur toile', '1885', 'painting', 'portrait', '92 x 73 cm', 'INV 1885.1', 'Don de la famille Marchand, 1930', NULL),
 ('poi-2', 'Le Penseur de pierre', 'Calcaire', '1910', 'sculpture', NULL, '120 x 60 x 70 cm', 'INV 1910.4', 'Achat, 1952', NULL),
 ('poi-3a', 'Fresque des saisons', 'Fresque', 'vers 1520', 'painting', 'mural', NULL, 'INV 1520.1', 'In situ', NULL),
 ('poi-4', 'Jardin d''hiver', 'Huile sur toile', '1890', 'painting', 'paysage', '60 x 81 cm', 'INV 1890.2', 'Legs, 1935', NULL);
INSERT INTO PERIOD (pid, period) VALUES ('poi-1', '19'), ('poi-4', '19'), ('poi-2', '20'), ('poi-3a', '16');
INSERT INTO PERSON (pid, givenname, familyname, nationality, gender, function, dateOfBirth, placeOfBirth, dateOfDeath, placeOfDeath, biography) VALUES
 ('person-1', 'Adèle', 'Marchand', 'française', 'F', 'peintre', '1850', 'Toulouse', '1921', 'Paris', 'Portraitiste et peintre de jardins.'),
 ('person-2', 'Louis', 'Fabre', 'français', 'M', 'sculpteur', '1872', 'Albi', '1950', 'Toulouse', 'Sculpteur de la pierre.');
INSERT INTO SERVICE (pid, type) VALUES ('service-1', 'cafe');
INSERT INTO TIME_INFORMATIONS (pid, duration) VALUES ('tour-1', 45), ('tour-2', 30), ('tour-lsf', 20), ('tour-ad', 20), ('tour-falc', 15);
