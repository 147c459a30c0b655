-- The Cobweb database that application.Cobweb_Utils writes readings into.
CREATE DATABASE IF NOT EXISTS SIXTH_Cobweb;
USE SIXTH_Cobweb;
CREATE TABLE IF NOT EXISTS data (
	sensorid INT,
	sensedmodality VARCHAR(255),
	networktype VARCHAR(255),
	sensordata LONGBLOB,
	invariant VARCHAR(255),
	variant VARCHAR(255),
	latitude DOUBLE,
	longitude DOUBLE
);
