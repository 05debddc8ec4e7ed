-- The content server's tour database is the bundled one plus this update, so the app's update path has a newer
-- version to fetch: tour-2 gets a new subtitle and its duration changes.
UPDATE NODE SET dc_subject = 'Parcours jeune public, nouvelle version' WHERE pid = 'tour-2';
UPDATE TIME_INFORMATIONS SET duration = 35 WHERE pid = 'tour-2';
