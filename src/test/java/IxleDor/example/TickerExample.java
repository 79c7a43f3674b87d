/*
 * Plays the host's side of the ticker pages without a server. startFaces puts a page-flow map of
 * cloud, location, organisation and user on a mock request. startModule builds the module from a
 * named configuration and rewrites the sample tables beneath it. main then walks the pages in
 * order (list, choice lists, create and save, add a user and save) and prints rows after each
 * step, while createTicker and print are shared with the tests. startFaces comes first both in
 * main and in the tests' setup, so the map exists before the module does any work.
 */
package IxleDor.example;

import IxleDor.model.module.common.IxleDorAM;
import IxleDor.model.views.MmGlBlTkrVOImpl;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Map;

import oracle.jbo.Row;
import oracle.jbo.RowIterator;
import oracle.jbo.ViewObject;
import oracle.jbo.client.Configuration;

import org.apache.myfaces.test.mock.MockApplication22;
import org.apache.myfaces.test.mock.MockExternalContext;
import org.apache.myfaces.test.mock.MockFacesContext22;
import org.apache.myfaces.test.mock.MockHttpServletRequest;
import org.apache.myfaces.test.mock.MockHttpServletResponse;
import org.apache.myfaces.test.mock.MockServletContext;

/**
 * Does the host's part for the ticker pages: a Faces context whose pageFlowScope holds the
 * signed-in user's values, sample rows in the database, the root module, and the pages' calls.
 */
public class TickerExample {
    /**
     * Full definition name; Configuration takes the part before the last dot as a folder, so it
     * reads IxleDor/model/module/common/bc4j.xcfg.
     */
    public static final String MODULE = "IxleDor.model.module.IxleDorAM";
    /** The in-memory database of the module's configurations, while a module holds it open. */
    public static final String DATABASE = "jdbc:h2:mem:ixledor";

    /** A Faces context for this thread with pageFlowScope: cloud C1, location 10, organisation O1, user 7. */
    public static Map<String, Object> startFaces() {
        MockHttpServletRequest request = new MockHttpServletRequest();
        MockExternalContext external = new MockExternalContext(new MockServletContext(), request, new MockHttpServletResponse());
        // The context is not kept in a variable here; what the rest relies on is its registration
        // as this thread's current Faces context.
        new MockFacesContext22(external).setApplication(new MockApplication22());
        Map<String, Object> pageFlowScope = new HashMap<>();
        pageFlowScope.put("GLBL_APP_CLD_ID", "C1");
        // Location and user go in as Integer, not String: createTicker casts them to Integer, so
        // another type would fail there with ClassCastException.
        pageFlowScope.put("GLBL_APP_SERV_LOC", 10);
        pageFlowScope.put("GLBL_APP_USR_ORG", "O1");
        pageFlowScope.put("GLBL_APP_USR", 7);
        // The map is stored by reference, so a change made through the returned map is what anyone
        // reading this request attribute sees.
        request.setAttribute("pageFlowScope", pageFlowScope);
        return pageFlowScope;
    }

    /** The module of the named configuration, over fresh sample rows. */
    public static IxleDorAM startModule(String config) throws SQLException {
        // The module is made before the rows are written because it holds its own connection open,
        // and an in-memory database lasts only while some connection is open; otherwise the rows
        // written below would vanish when that short-lived connection closes.
        IxleDorAM am = (IxleDorAM) Configuration.createRootApplicationModule(MODULE, config);
        try (Connection c = DriverManager.getConnection(DATABASE); Statement s = c.createStatement()) {
            // MM_TKR_USR, whose rows name tickers, is emptied before MM_TKR, and every table is
            // emptied first, so each call starts from the same rows whatever an earlier module
            // committed.
            for (String table : new String[] { "MM_TKR_USR", "MM_TKR", "MM_GL_BL_TKR", "APP_USR" }) {
                s.execute("DELETE FROM " + table);
            }
            // T1 is active and T2 inactive, both in O1, while T9 is in O2, so a filter on
            // organisation O1 keeps T1 and T2 whatever their ACTV.
            s.execute("INSERT INTO MM_TKR (CLD_ID, SLOC_ID, ORG_ID, TKR_ID, TKR_NM, TKR_DESC, ACTV) VALUES "
                      + "('C1', 10, 'O1', 'T1', 'Markets', 'Market news', 'Y'), "
                      + "('C1', 10, 'O1', 'T2', 'Weather', 'Weather report', 'N'), "
                      + "('C1', 10, 'O2', 'T9', 'Sports', 'Of another organisation', 'Y')");
            // User 7, the page-flow user, is the only user on T1, at position 1.
            s.execute("INSERT INTO MM_TKR_USR (CLD_ID, SLOC_ID, ORG_ID, USR_ID, TKR_ID, TKR_POS) VALUES ('C1', 10, 'O1', 7, 'T1', 1)");
            // G1 and G2 belong to O1 and G9 to O2, so the global list filtered on O1 gives G1 and
            // G2.
            s.execute("INSERT INTO MM_GL_BL_TKR (CLD_ID, SLOC_ID, ORG_ID, TKR_ID, TKR_NM, TKR_DESC, ACTV) VALUES "
                      + "('C1', 10, 'O1', 'G1', 'Commodities', 'Commodity prices', 'Y'), "
                      + "('C1', 10, 'O1', 'G2', 'Currencies', 'Exchange rates', 'Y'), "
                      + "('C1', 10, 'O2', 'G9', 'Elsewhere', 'Of another organisation', 'Y')");
            // Users 7 and 8 are in O1 and 9 is in O2, so the O1 user list reads Asha, Bram.
            s.execute("INSERT INTO APP_USR (CLD_ID, SLOC_ID, ORG_ID, USR_ID, USR_NM) VALUES "
                      + "('C1', 10, 'O1', 7, 'Asha'), ('C1', 10, 'O1', 8, 'Bram'), ('C1', 10, 'O2', 9, 'Chen')");
        }
        // These statements ran under JDBC's default auto-commit, so the rows are committed before
        // the module reads them.
        return am;
    }

    public static void main(String[] args) throws Exception {
        Map<String, Object> pageFlowScope = startFaces();
        IxleDorAM am = startModule("IxleDorAMLocal");

        // The ticker list page.
        am.setbindvar();
        // setbindvar narrows MmTkr1 to the page flow's organisation, so this prints T1 and T2 but
        // not T9.
        print("Tickers of cloud C1, location 10, organisation O1:", am.findViewObject("MmTkr1"), "OrgId", "TkrId", "TkrNm", "Actv");
        ViewObject tickers = am.findViewObject("MmTkr1");

        // The choice lists that the dual row offers.
        Row dual = am.findViewObject("dual1").getCurrentRow();
        // getAttribute on a view accessor returns Object, hence the cast.
        print("Global tickers to choose from:", (RowIterator) dual.getAttribute("MmGlBlTkrVO1"), "OrgId", "TkrId", "TkrNm");
        print("Users to choose from:", (RowIterator) dual.getAttribute("LOVUserNmVO1"), "UsrId", "UsrNm");

        // The create page, then save.
        createTicker(am, pageFlowScope, "G2");
        // The created row reaches the database only at commit; until then it sits among the
        // module's pending changes.
        am.getTransaction().commit();
        am.refreshOnSave();
        print("After creating a ticker from global ticker G2 and saving, read back from the database:", tickers,
              "CldId", "SlocId", "OrgId", "TkrId", "TkrNm", "TkrDesc", "Actv", "UsrIdCreate", "UsrIdMod");

        // The ticker page, on the current ticker: user 8 chosen, checked, added, saved.
        String tickerId = (String) tickers.getCurrentRow().getAttribute("TkrId");
        // UserId on dual1 is the user the add step takes; the validator is asked before and after
        // the add, so it prints N and then Y.
        am.findViewObject("dual1").getCurrentRow().setAttribute("UserId", 8);
        System.out.println("User 8 already on ticker " + tickerId + ": " + am.usrNmValidator(8));
        am.addUserToTkr();
        am.getTransaction().commit();
        am.refreshOnSave();
        print("Ticker " + tickers.getCurrentRow().getAttribute("TkrId") + " with its users, read back from the database:",
              am.findViewObject("MmTkrUsr2"), "TkrId", "UsrId", "TkrPos", "UsrIdCreate");
        System.out.println("User 8 already on ticker " + tickerId + ": " + am.usrNmValidator(8));
    }

    /** The create page: the global tickers, CreateInsert on MmTkr1, the chosen global ticker's values copied. */
    public static void createTicker(IxleDorAM am, Map<String, Object> pageFlowScope, String globalTickerId) {
        // The cast reaches the module's own bind-variable setters; with the sample map the query
        // returns G1 and G2.
        MmGlBlTkrVOImpl global = (MmGlBlTkrVOImpl) am.findViewObject("MmGlBlTkr1");
        global.setbindCldId((String) pageFlowScope.get("GLBL_APP_CLD_ID"));
        global.setBindSlocId((Integer) pageFlowScope.get("GLBL_APP_SERV_LOC"));
        global.setBindOrgId((String) pageFlowScope.get("GLBL_APP_USR_ORG"));
        global.executeQuery();
        ViewObject tickers = am.findViewObject("MmTkr1");
        // A blank row is inserted first so the copy has a row to fill; with G1 the saved row reads
        // C1 10 O1 G1 Commodities Commodity prices Y, creator 7.
        tickers.insertRow(tickers.createRow());
        // If TickerId is left null here, setValuesInMmTkr changes nothing.
        am.findViewObject("dual1").getCurrentRow().setAttribute("TickerId", globalTickerId);
        am.setValuesInMmTkr();
    }

    /**
     * Prints each row on its own line as two spaces and then attr=value pairs in the order given,
     * e.g. "  TkrId=T1 TkrNm=Markets"; a null value prints as null.
     */
    static void print(String title, RowIterator rows, String... attrs) {
        System.out.println(title);
        for (Row row : rows.getAllRowsInRange()) {
            StringBuilder line = new StringBuilder(" ");
            for (String attr : attrs) {
                line.append(' ').append(attr).append('=').append(row.getAttribute(attr));
            }
            System.out.println(line);
        }
    }
}
