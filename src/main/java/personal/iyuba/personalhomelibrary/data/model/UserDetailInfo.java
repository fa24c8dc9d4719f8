package personal.iyuba.personalhomelibrary.data.model;

public class UserDetailInfo {
}
