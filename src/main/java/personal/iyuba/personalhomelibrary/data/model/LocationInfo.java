package personal.iyuba.personalhomelibrary.data.model;

/** Where a doing is published from; empty while no location is known. */
public class LocationInfo {
    /**
     * Every field starts as an empty string rather than null, so unset fields are never null.
     */
    public String longitude = "";
    public String latitude = "";
    public String address = "";
}
