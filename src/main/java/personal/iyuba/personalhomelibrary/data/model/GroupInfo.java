package personal.iyuba.personalhomelibrary.data.model;

public class GroupInfo {
    public boolean isSuccess;
}
