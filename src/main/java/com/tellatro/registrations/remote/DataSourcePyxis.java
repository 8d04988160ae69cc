/*
 * Builds pooled JDBC data sources for a MySQL database from a LoginObject's host, port, database
 * name and credentials, and offers helpers to print pool counts and close a pool. getDataSource
 * delegates to the static setupDataSource, which wires a commons-pool GenericObjectPool to a
 * PoolableConnectionFactory. getBasicDataSource instead configures a dbcp2 BasicDataSource with
 * fixed pool sizes.
 */
package com.tellatro.registrations.remote;

import ie.rennotec.imposedxd.PyxisPaths;

import java.sql.SQLException;

import javax.sql.DataSource;

import org.apache.commons.dbcp2.BasicDataSource;
import org.apache.commons.dbcp2.ConnectionFactory;
import org.apache.commons.dbcp2.DriverManagerConnectionFactory;
import org.apache.commons.dbcp2.PoolableConnection;
import org.apache.commons.dbcp2.PoolableConnectionFactory;
import org.apache.commons.dbcp2.PoolingDataSource;
import org.apache.commons.pool2.ObjectPool;
import org.apache.commons.pool2.impl.GenericObjectPool;

public class DataSourcePyxis implements PyxisPaths {


    public  DataSourcePyxis() {
        ;
    }

     public DataSource getDataSource(LoginObject conObj) {
         System.out.println("Creating data source 45");
         // construct the JDBC connect string from the parameters from the
         // LoginObject Object.
         String conStr = "jdbc:mysql://" + conObj.getDatabaseIP() +
                 ":" + conObj.getPort() + "/" + conObj.getDatabaseName()+"?autoReconnect=true";
         String username = conObj.getUsername();
         String password = conObj.getPassword();
         return setupDataSource(conStr, username, password);
     }

    public static DataSource setupDataSource(String connectURI, String username, String password) {
        ConnectionFactory connectionFactory = new DriverManagerConnectionFactory(connectURI, username, password);

        PoolableConnectionFactory poolableConnectionFactory = new PoolableConnectionFactory(connectionFactory, null);
        ObjectPool<PoolableConnection> connectionPool = new GenericObjectPool<PoolableConnection>(poolableConnectionFactory);
        // The factory and pool reference each other: the pool needs the factory to create
        // connections, and the factory must be given its pool before any connection is borrowed.
        poolableConnectionFactory.setPool(connectionPool);
        PoolingDataSource<PoolableConnection> dataSource = new PoolingDataSource<PoolableConnection>(connectionPool);
        dataSource.setAccessToUnderlyingConnectionAllowed(true);

        return dataSource;
    }


    //also create a basic data source
    public BasicDataSource getBasicDataSource(LoginObject conObj)    {
        try {
            // Registers the MySQL driver by loading its class; if the class is absent the
            // exception is swallowed and the URL setup continues.
            Class.forName("com.mysql.jdbc.Driver");
        } catch (ClassNotFoundException e) {
                              }
            String conStr =
                "jdbc:mysql://" + conObj.getDatabaseIP() + ":" + conObj.getPort() + "/"
                    + conObj.getDatabaseName() + "?autoReconnect=true";
        String username = conObj.getUsername();
        String password = conObj.getPassword();

        BasicDataSource ds = new BasicDataSource();
        ds.setUsername(username);
        ds.setPassword(password);
        ds.setUrl(conStr);
        // The pool opens 5 connections at first, keeps at least 1 idle and never exceeds 20 in use
        // or idle together.
        ds.setInitialSize(5);

        //default is 0
        ds.setMinIdle(1);

        ds.setMaxTotal(20);

        return ds;
    }


    public static void shutdownDataSource(BasicDataSource ds) {
        try {
            ds.close();
        }    catch (SQLException ex) {
        }
    }

    /**
     * Counts come from the pool itself, so they reflect connections borrowed versus waiting at
     * call time.
     */
    public static void printDataSourceStats(BasicDataSource ds) {
        System.out.println("Active DB Connections: " + ds.getNumActive());
        System.out.println("Idle DB Connections: " + ds.getNumIdle());
    }

    public static void shutdownDataSource(DataSource ds) {
        try {
            // Only a BasicDataSource may be passed; any other DataSource makes this cast throw
            // ClassCastException, which the SQLException handler does not catch.
            BasicDataSource bds = (BasicDataSource) ds;
            bds.close();
        }   //   this would release all the db connections in the pool
        catch (SQLException ex) {
        }
    }


}
