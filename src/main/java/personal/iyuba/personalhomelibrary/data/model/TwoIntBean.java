/*
 * A plain pair of ints, x and y, with no behaviour of its own.
 */
package personal.iyuba.personalhomelibrary.data.model;

public class TwoIntBean {
    public int x;
    public int y;
}
