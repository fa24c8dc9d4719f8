/*
 * Credit result that ApiResponse.UpdateScore.parse builds from its addcredit and totalcredit
 * elements.
 */
package personal.iyuba.personalhomelibrary.data.model;

public class UpdateScoreInfo {
    public int creditChange;
    public int totalCredit;
}
