/*
 * Three string identifiers: topicId, paraId and idIndex.
 */
package personal.iyuba.personalhomelibrary.data.model;

public class Exam {
    public String topicId;
    public String paraId;
    public String idIndex;
}
