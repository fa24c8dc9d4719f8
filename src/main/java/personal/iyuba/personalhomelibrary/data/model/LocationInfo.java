package personal.iyuba.personalhomelibrary.data.model;

/** A place; blank until one is found. */
public class LocationInfo {
    public String longitude = "";
    public String latitude = "";
    public String address = "";
}
