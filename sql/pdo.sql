-- Tables of the example configuration (conf/jloader.properties) and its post-load procedure.
CREATE DATABASE IF NOT EXISTS pdo;
USE pdo;

CREATE TABLE IF NOT EXISTS rnc_stats (
    rnc_id       VARCHAR(32),
    period_start VARCHAR(12),
    rrc_attempts INT,
    rrc_success  INT
);

CREATE TABLE IF NOT EXISTS cell_stats (
    rnc_id        VARCHAR(32),
    cell_id       VARCHAR(32),
    period_start  VARCHAR(12),
    carrier       VARCHAR(8),
    call_attempts INT,
    call_drops    INT
);

CREATE TABLE IF NOT EXISTS post_load_run (
    archive_name VARCHAR(255),
    table_name   VARCHAR(64),
    row_count    INT
);

DELIMITER //
CREATE OR REPLACE PROCEDURE cell_post_load(p_archive VARCHAR(255), p_table VARCHAR(64),
                                           OUT p_result INT, OUT p_message VARCHAR(255))
BEGIN
    INSERT INTO post_load_run (archive_name, table_name, row_count)
        SELECT p_archive, p_table, COUNT(*) FROM cell_stats;
    SET p_result = 0;
    SET p_message = 'OK';
END //
DELIMITER ;
