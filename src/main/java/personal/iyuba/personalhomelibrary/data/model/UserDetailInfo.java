package personal.iyuba.personalhomelibrary.data.model;

/** The profile's details: gender "1" male, "2" female; birthday; where the user lives and studied. */
public class UserDetailInfo {
    public String gender;
    /**
     * Year, month and day of birth are held as three separate ints.
     */
    public int birthyear;
    public int birthmonth;
    public int birthday;
    public String residecity;
    public String graduateschool;
}
