-- jloader's own records: one file_load_event row per loaded file.
CREATE DATABASE IF NOT EXISTS jloader_util;
USE jloader_util;

CREATE TABLE IF NOT EXISTS file_load_event (
    id           INT AUTO_INCREMENT PRIMARY KEY,
    success      BOOLEAN NOT NULL,
    message      VARCHAR(255),
    archive_name VARCHAR(255),
    log_name     VARCHAR(512),
    element_type VARCHAR(32),
    dn           VARCHAR(255),
    file_type    VARCHAR(32),
    file_tstamp  DATETIME NULL,
    file_count   INT
);

CREATE OR REPLACE PROCEDURE register_file_load_event(
    p_success BOOLEAN, p_message VARCHAR(255), p_archive_name VARCHAR(255), p_log_name VARCHAR(512),
    p_element_type VARCHAR(32), p_dn VARCHAR(255), p_file_type VARCHAR(32), p_file_tstamp DATETIME,
    p_file_count INT)
    INSERT INTO file_load_event (success, message, archive_name, log_name, element_type, dn,
                                 file_type, file_tstamp, file_count)
    VALUES (p_success, p_message, p_archive_name, p_log_name, p_element_type, p_dn,
            p_file_type, p_file_tstamp, p_file_count);
