package personal.iyuba.personalhomelibrary.data.model;

public class LocationInfo {
    public String longitude;
    public String latitude;
    public String address;
}
