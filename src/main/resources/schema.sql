-- PostgreSQL schema of the persistence unit BeMyEyeServerPU: a table for each entity in
-- pl.allaza.bemyeye.server.model.
CREATE SCHEMA IF NOT EXISTS bemyeye;

CREATE TABLE IF NOT EXISTS bemyeye.user (
    id serial PRIMARY KEY,
    login varchar(255) UNIQUE,
    pass varchar(255),
    name varchar(255),
    email varchar(255),
    phone integer,
    account integer,
    status integer,
    login_count integer,
    audit_dc timestamp,
    audit_la timestamp
);

CREATE TABLE IF NOT EXISTS bemyeye.transmision (
    id serial PRIMARY KEY,
    stream_id integer,
    gps_x double precision,
    gps_y double precision,
    orientation_yaw double precision,
    orientation_pitch double precision,
    orientation_roll double precision,
    audit_dc timestamp,
    audit_la timestamp
);

CREATE TABLE IF NOT EXISTS bemyeye.stream (
    id serial PRIMARY KEY,
    name varchar(255),
    uuid varchar(255),
    phone integer,
    imei varchar(255),
    device_model varchar(255),
    device_vendor varchar(255),
    os_version varchar(255),
    operator varchar(255),
    status integer,
    owner_id integer REFERENCES bemyeye.user (id),
    transmision_id integer REFERENCES bemyeye.transmision (id),
    audit_dc timestamp,
    audit_la timestamp
);

CREATE TABLE IF NOT EXISTS bemyeye.stream_access (
    id serial PRIMARY KEY,
    widget integer NOT NULL,
    viewer_id integer REFERENCES bemyeye.user (id),
    stream_id integer NOT NULL REFERENCES bemyeye.stream (id),
    audit_dc timestamp
);

CREATE TABLE IF NOT EXISTS bemyeye.viewing (
    id serial PRIMARY KEY,
    ip varchar(255),
    browser varchar(255),
    os varchar(255),
    refresh_count integer,
    stream_id integer REFERENCES bemyeye.stream (id),
    viewer_id integer REFERENCES bemyeye.user (id),
    audit_dc timestamp
);
