/*
 * Checks each page job of the module against the sample rows that TickerExample.startModule
 * writes. Every test gets a fresh page-flow map and module in setup, and afterwards the module's
 * transaction is rolled back. Uncommitted changes therefore never carry over, and the next setup
 * rewrites the tables, so committed ones do not carry over either. Results are read in two ways:
 * from view objects through values, and straight from the database through db.
 */
package IxleDor.model.module;

import IxleDor.example.TickerExample;
import IxleDor.model.entities.MmTkrEOImpl;
import IxleDor.model.entities.MmTkrUsrEOImpl;
import IxleDor.model.views.dualVORowImpl;
import IxleDor.model.module.client.IxleDorAMClient;
import IxleDor.model.module.common.IxleDorAM;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;

import oracle.jbo.Row;
import oracle.jbo.RowIterator;
import oracle.jbo.ViewObject;
import oracle.jbo.server.ViewRowImpl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The pages' jobs, through the module as the example joins it. */
public class IxleDorAMTest {
    private IxleDorAM am;
    private Map<String, Object> pageFlowScope;

    @Before
    public void start() throws Exception {
        pageFlowScope = TickerExample.startFaces();
        am = TickerExample.startModule("IxleDorAMLocal");
    }

    @After
    public void stop() {
        // Only this module is rolled back, so a test that opens another module must roll that one
        // back itself.
        am.getTransaction().rollback();
    }

    /** The values of one attribute, row by row. */
    static List<Object> values(RowIterator rows, String attr) {
        List<Object> values = new ArrayList<>();
        for (Row row : rows.getAllRowsInRange()) {
            values.add(row.getAttribute(attr));
        }
        return values;
    }

    /** Runs the SQL on the database; for a query, its rows with their columns joined by spaces. */
    static String db(String sql) throws SQLException {
        // This connection is separate and uses JDBC's default auto-commit, so the inserts and
        // deletes some tests make through it take effect outside the module's transaction.
        try (Connection c = DriverManager.getConnection(TickerExample.DATABASE); Statement s = c.createStatement()) {
            StringJoiner found = new StringJoiner(" ");
            // For an insert or delete, execute returns false, rs stays null and the result is "".
            // For a query, the columns of all rows are joined into one string: two rows of one
            // column give "T1 T2", and SQL NULL gives "null".
            for (ResultSet rs = s.execute(sql) ? s.getResultSet() : null; rs != null && rs.next(); ) {
                for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) {
                    found.add(String.valueOf(rs.getObject(i)));
                }
            }
            return found.toString();
        }
    }

    @Test
    public void tickerListHoldsThePageFlowsOrganisationOnly() {
        // T2 is inactive and still listed, while T9 of O2 is not, because the filter is on
        // organisation, not on ACTV.
        am.setbindvar();
        assertEquals("[T1, T2]", values(am.findViewObject("MmTkr1"), "TkrId").toString());
    }

    @Test
    public void editShowsTheDualTickerAndNullClearsTheFilter() {
        am.setbindvar();
        Row dual = am.findViewObject("dual1").getCurrentRow();
        dual.setAttribute("TickerId", "T2");
        am.setTkronEdit();
        assertEquals("[T2]", values(am.findViewObject("MmTkr1"), "TkrId").toString());
        // Setting TickerId to null restores the whole organisation's list.
        dual.setAttribute("TickerId", null);
        am.setTkronEdit();
        assertEquals("[T1, T2]", values(am.findViewObject("MmTkr1"), "TkrId").toString());
    }

    @Test
    public void createdTickerIsInsertedWithGlobalAndPageFlowValuesAndNoModifier() throws Exception {
        TickerExample.createTicker(am, pageFlowScope, "G1");
        am.getTransaction().commit();
        // Cloud, location and organisation come from the page flow, id, name, description and ACTV
        // come from G1, the creator is user 7, and a new row has no modifier.
        assertEquals("C1 10 O1 G1 Commodities Commodity prices Y 7 null",
                     db("SELECT CLD_ID, SLOC_ID, ORG_ID, TKR_ID, TKR_NM, TKR_DESC, ACTV, USR_ID_CREATE, USR_ID_MOD FROM MM_TKR WHERE TKR_ID = 'G1'"));
    }

    @Test
    public void nullTickerIdCopiesNothing() {
        ViewObject tickers = am.findViewObject("MmTkr1");
        // dual1's TickerId is never set, so the copy runs with no global ticker chosen; the typed
        // name must survive and no id may appear.
        Row row = tickers.createRow();
        tickers.insertRow(row);
        row.setAttribute("TkrNm", "Kept");
        am.setValuesInMmTkr();
        assertEquals("Kept", row.getAttribute("TkrNm"));
        assertEquals(null, row.getAttribute("TkrId"));
    }

    @Test
    public void saveUpdatesWithTheModifierAndQueriesAgain() throws Exception {
        am.setbindvar();
        am.findViewObject("MmTkr1").getCurrentRow().setAttribute("TkrNm", "Renamed");
        am.getTransaction().commit();
        assertEquals("Renamed 7", db("SELECT TKR_NM, USR_ID_MOD FROM MM_TKR WHERE TKR_ID = 'T1'"));
        // T3 is inserted behind the module's back and committed at once, so it shows only because
        // refreshOnSave queries again.
        db("INSERT INTO MM_TKR (CLD_ID, SLOC_ID, ORG_ID, TKR_ID) VALUES ('C1', 10, 'O1', 'T3')");
        am.refreshOnSave();
        assertEquals("[T1, T2, T3]", values(am.findViewObject("MmTkr1"), "TkrId").toString());
    }

    @Test
    public void cancelShowsTheDatabaseAgain() throws Exception {
        am.setbindvar();
        am.findViewObject("MmTkr1").getCurrentRow().setAttribute("TkrNm", "Unsaved");
        // Rollback also empties the module's entity cache, so the unsaved name is gone and the
        // next read reaches the database.
        am.getTransaction().rollback();
        am.refreshOnCancel();
        assertEquals("Markets", am.findViewObject("MmTkr1").getCurrentRow().getAttribute("TkrNm"));
        assertEquals("Markets", db("SELECT TKR_NM FROM MM_TKR WHERE TKR_ID = 'T1'"));
    }

    @Test
    public void addedUserJoinsTheCurrentTickerOnceChecked() throws Exception {
        am.setbindvar();
        am.findViewObject("dual1").getCurrentRow().setAttribute("UserId", 8);
        // User 7 is on T1 from the sample rows and user 8 is not; after the add, user 8 counts
        // before any commit.
        assertEquals("Y", am.usrNmValidator(7));
        assertEquals("N", am.usrNmValidator(8));
        am.addUserToTkr();
        assertEquals("Y", am.usrNmValidator(8));
        am.getTransaction().commit();
        // The new membership gets position 0 and creator 7, with cloud, location and organisation
        // from the page flow.
        assertEquals("C1 10 O1 8 T1 0 7",
                     db("SELECT CLD_ID, SLOC_ID, ORG_ID, USR_ID, TKR_ID, TKR_POS, USR_ID_CREATE FROM MM_TKR_USR WHERE USR_ID = 8"));
    }

    @Test
    public void nullUserIdAddsNoRow() {
        am.setbindvar();
        // dual1's UserId is never set, so the add does nothing and T1 keeps only user 7.
        am.addUserToTkr();
        assertEquals("[7]", values(am.findViewObject("MmTkrUsr2"), "UsrId").toString());
    }

    @Test
    public void tickerListsItsUsersAndEachUserGivesItsTicker() {
        am.setbindvar();
        Row[] tickers = am.findViewObject("MmTkr1").getAllRowsInRange();
        // getEntity(0) is the entity behind each view row, and T1 and T2 come in list order.
        MmTkrEOImpl t1 = (MmTkrEOImpl) ((ViewRowImpl) tickers[0]).getEntity(0);
        MmTkrEOImpl t2 = (MmTkrEOImpl) ((ViewRowImpl) tickers[1]).getEntity(0);
        MmTkrUsrEOImpl user = (MmTkrUsrEOImpl) t1.getMmTkrUsr().getAllRowsInRange()[0];
        assertSame(t1, user.getMmTkr());
        // The move shows on both sides before any commit: TkrId becomes T2, and the user leaves
        // T1's users and joins T2's even though the database still has it under T1.
        user.setMmTkr(t2);
        assertEquals("T2", user.getTkrId());
        assertEquals(0, t1.getMmTkrUsr().getAllRowsInRange().length);
        assertSame(user, t2.getMmTkrUsr().getAllRowsInRange()[0]);
    }

    @Test
    public void removedUserLeavesTheTickerAndTheDatabase() throws Exception {
        am.setbindvar();
        ViewObject users = am.findViewObject("MmTkrUsr2");
        // deleteUserRow removes the current row; with the single sample row the table ends empty,
        // so db returns "".
        users.setCurrentRow(users.getAllRowsInRange()[0]);
        am.deleteUserRow();
        assertEquals("[]", values(users, "UsrId").toString());
        am.getTransaction().commit();
        assertEquals("", db("SELECT USR_ID FROM MM_TKR_USR"));
    }

    @Test(expected = IllegalStateException.class)
    public void userRowGoneFromTheDatabaseFailsTheSave() throws Exception {
        am.setbindvar();
        // TkrPos makes the row a pending update, and the separate delete takes it away beneath the
        // module, so the commit fails; a checked failure arrives wrapped in IllegalStateException.
        am.findViewObject("MmTkrUsr2").getAllRowsInRange()[0].setAttribute("TkrPos", 1);
        db("DELETE FROM MM_TKR_USR");
        am.getTransaction().commit();
    }

    @Test
    public void dualRowOffersThePageFlowsGlobalTickersTickersAndUsers() {
        // There is no setbindvar here: each accessor filters to the page flow's organisation by
        // itself, leaving out G9, T9 and Chen.
        dualVORowImpl dual = (dualVORowImpl) am.findViewObject("dual1").getCurrentRow();
        assertEquals("[G1, G2]", values((RowIterator) dual.getAttribute("MmGlBlTkrVO1"), "TkrId").toString());
        assertEquals("[T1, T2]", values(dual.getMmTkrVO1(), "TkrId").toString());
        assertEquals("[Asha, Bram]", values(dual.getLOVUserNmVO1(), "UsrNm").toString());
    }

    @Test
    public void remoteClientRunsTheServerMethods() throws Exception {
        // The remote configuration yields the client proxy joined to a server module; user 9
        // belongs to O2 and is on no ticker.
        IxleDorAM client = TickerExample.startModule("IxleDorAMRemote");
        assertTrue(client instanceof IxleDorAMClient);
        client.setbindvar();
        client.findViewObject("dual1").getCurrentRow().setAttribute("UserId", 8);
        client.addUserToTkr();
        assertEquals("Y", client.usrNmValidator(8));
        assertEquals("N", client.usrNmValidator(9));
        // The @After rollback touches only am, so this second module rolls itself back.
        client.getTransaction().rollback();
    }
}
