/*
 * Holds listening detail records for a page range. The constructor sets the start and end page to
 * the same page, and details starts empty.
 */
package personal.iyuba.personalhomelibrary.ui.studySummary;

import java.util.ArrayList;
import java.util.List;

import personal.iyuba.personalhomelibrary.data.model.SumListenDetail;

public final class DetailLoadResult {
    public int requestStartPage;
    public int requestEndPage;
    public List<SumListenDetail> details = new ArrayList<>();

    public DetailLoadResult(int page) {
        this.requestStartPage = page;
        this.requestEndPage = page;
    }
}
