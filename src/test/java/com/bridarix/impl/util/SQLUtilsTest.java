/*
 * Tests SQLUtils against an in-memory H2 database filled with three rows before each test and
 * closed after it: draining and describing result sets, and closing JDBC objects. Close failures
 * come from proxies whose every method throws, and what SQLUtils prints to standard error is
 * captured to check that the quiet overloads stay silent while the plain ones report.
 */
package com.bridarix.impl.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class SQLUtilsTest {

    private Connection connection;
    private Statement statement;

    @BeforeEach
    void createTable() throws SQLException {
        // The unnamed in-memory URL gives each test a private database that goes away when the
        // connection closes.
        connection = DriverManager.getConnection("jdbc:h2:mem:");
        statement = connection.createStatement();
        statement.execute("CREATE TABLE node (id INT PRIMARY KEY, name VARCHAR(20))");
        statement.execute("INSERT INTO node VALUES (1, 'a'), (2, 'b'), (3, 'c')");
    }

    @AfterEach
    void closeConnection() throws SQLException {
        connection.close();
    }

    @Test
    void drainsAndDescribesResultSets() throws SQLException {
        assertEquals(3, SQLUtils.drainResultSet(statement.executeQuery("SELECT * FROM node")));
        // Rows read are counted, and null counts as zero rows.
        assertEquals(0, SQLUtils.drainResultSet(null));

        ResultSet aliased = statement.executeQuery("SELECT id, name AS label FROM node");
        assertEquals(List.of("ID", "NAME"), SQLUtils.getColumnNames(aliased));
        // Names are the underlying columns, while labels follow the AS alias, as H2 reports them.
        assertEquals(List.of("ID", "LABEL"), SQLUtils.getColumnLabels(aliased));
        List<String> lines = SQLUtils.dumpMetaData(aliased);
        assertEquals(2, lines.size());
        // One line per column; the line for the aliased column starts with its label, its JDBC
        // type code and name, and its declared size.
        assertTrue(lines.get(1).startsWith("Name LABEL, type 12/CHARACTER VARYING, size 20"), lines.get(1));
    }

    @Test
    void closesWhatItIsGivenAndIgnoresNull() throws SQLException {
        ResultSet resultSet = statement.executeQuery("SELECT * FROM node");
        SQLUtils.close(resultSet);
        SQLUtils.close(statement);
        SQLUtils.close(connection);
        assertTrue(resultSet.isClosed() && statement.isClosed() && connection.isClosed());

        // The casts pick the overload; each must accept null without throwing.
        SQLUtils.close((ResultSet) null);
        SQLUtils.close((Statement) null);
        SQLUtils.close((Connection) null);
    }

    @Test
    void closeFailureIsPrintedUnlessQuiet() {
        ResultSet resultSet = failingToClose(ResultSet.class);
        Statement failingStatement = failingToClose(Statement.class);
        Connection failingConnection = failingToClose(Connection.class);

        // The quiet overloads must print nothing even though close throws.
        assertEquals("", printedBy(() -> {
            SQLUtils.close(resultSet, true);
            SQLUtils.close(failingStatement, true);
            SQLUtils.close(failingConnection, true);
        }));
        assertTrue(printedBy(() -> SQLUtils.close(resultSet)).contains("close refused"));
        assertTrue(printedBy(() -> SQLUtils.close(failingStatement)).contains("close refused"));
        assertTrue(printedBy(() -> SQLUtils.close(failingConnection)).contains("close refused"));
    }

    private static <T> T failingToClose(Class<T> type) {
        // The handler throws on every call, close included, so these objects fail whichever method
        // SQLUtils invokes.
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type },
                (proxy, method, args) -> {
                    throw new SQLException("close refused");
                }));
    }

    private static String printedBy(Runnable action) {
        PrintStream err = System.err;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Autoflush is on, and System.err is restored in finally even when the action throws, so
        // later tests print normally.
        System.setErr(new PrintStream(printed, true));
        try {
            action.run();
        } finally {
            System.setErr(err);
        }
        return printed.toString();
    }

}
