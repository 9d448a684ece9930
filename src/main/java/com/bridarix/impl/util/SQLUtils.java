/*
 * Static JDBC helpers. The close methods accept null and catch SQLException, printing its stack
 * trace unless quiet is true; each one-argument overload passes quiet as false. The remaining
 * methods count the rows of a result set or read column names, labels and descriptions from its
 * metadata.
 */
package com.bridarix.impl.util;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

public class SQLUtils {
	public static void close(ResultSet resultSet) {
		close(resultSet, false);
	}
	
	public static void close(ResultSet resultSet, boolean quiet) {
		if (resultSet != null) {
			try {
				resultSet.close();
			} catch (SQLException e) {
				if(!quiet)
					e.printStackTrace();
			}
		}
	}

	public static void close(Statement statement) {
		close(statement, false);
	}

	/**
	 * Same contract as the ResultSet overload: null ignored, failure printed unless quiet is true.
	 */
	public static void close(Statement statement, boolean quiet) {
		if (statement != null) {
			try {
				statement.close();
			} catch (SQLException e) {
				if(!quiet)
					e.printStackTrace();
			}
		}
	}

	public static void close(Connection connection) {
		close(connection, false);
	}

	public static void close(Connection connection, boolean quiet) {
		if (connection != null) {
			try {
				connection.close();
			} catch (SQLException e) {
				if(!quiet)
					e.printStackTrace();
			}
		}
	}
	/**
	 * Drain result-set. Actually this method just traverse rows, but don't get data from them.
	 * @param rset - ResultSet for drain.
	 * @return Number of rows in result-set.
	 * @throws SQLException
	 */
	public static int drainResultSet(ResultSet rset) throws SQLException {
		int rows = 0;
		// A null result set counts as zero rows. Otherwise the cursor is left past the last row,
		// so the set cannot be read again unless it is scrollable.
		if (rset != null) {
			while (rset.next())
				rows++;
		}
		return rows;
	}
	
	/**
	 * JDBC numbers columns from 1, hence i+1 for the zero-based loop index; a null result set
	 * fails at getMetaData.
	 */
	public static List<String> getColumnNames(ResultSet resultSet) throws SQLException {
		ResultSetMetaData md = resultSet.getMetaData();
		List<String> columns = new ArrayList<> (md.getColumnCount());
		for (int i=0; i < md.getColumnCount(); i ++) {
			columns.add(md.getColumnName(i+1));
		}
		return columns;
	}

	/**
	 * Unlike getColumnName, getColumnLabel returns an SQL AS alias when one is present.
	 */
	public static List<String> getColumnLabels(ResultSet resultSet) throws SQLException {
		ResultSetMetaData md = resultSet.getMetaData();
		List<String> columns = new ArrayList<> (md.getColumnCount());
		for (int i=0; i < md.getColumnCount(); i ++) {
			columns.add(md.getColumnLabel(i+1));
		}
		return columns;
	}

	public static List<String> dumpMetaData(ResultSet resultSet) throws SQLException {
		List<String> results = new ArrayList<>();
		ResultSetMetaData md = resultSet.getMetaData();
		for (int i = 1; i <= md.getColumnCount(); i ++) {
			// The type is printed both as its java.sql.Types code and as the driver's type name.
			// MessageFormat applies locale number grouping to the numeric arguments, so in an
			// English locale a display size of 1000 appears as 1,000.
			String colData = MessageFormat.format("Name {0}, type {1}/{2}, size {3}, precision {4}, scale {5}",
					md.getColumnLabel(i),
					md.getColumnType(i),
					md.getColumnTypeName(i),
					md.getColumnDisplaySize(i),
					md.getPrecision(i),
					md.getScale(i)
			);
			results.add(colData);
		}
		return results;
	}
	
}
