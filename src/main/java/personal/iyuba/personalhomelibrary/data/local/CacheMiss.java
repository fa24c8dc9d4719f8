package personal.iyuba.personalhomelibrary.data.local;

/** Nothing cached under the key asked for. */
public class CacheMiss extends Exception {
}
