package IxleDor.model.module;

import IxleDor.example.TickerExample;
import IxleDor.model.module.common.IxleDorAM;

import java.util.ArrayList;
import java.util.List;

import oracle.jbo.Row;
import oracle.jbo.RowIterator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** The pages' jobs, through the module as the example joins it. */
public class IxleDorAMTest {
    private IxleDorAM am;

    @Before
    public void start() throws Exception {
        TickerExample.startFaces();
        am = TickerExample.startModule("IxleDorAMLocal");
    }

    @After
    public void stop() {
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

    @Test
    public void tickerListHoldsThePageFlowsOrganisationOnly() {
        am.setbindvar();
        assertEquals("[T1, T2]", values(am.findViewObject("MmTkr1"), "TkrId").toString());
    }
}
