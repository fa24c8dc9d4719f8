/*
 * Answer types for CmsService, made up only of the wrappers it inherits from Answers.
 */
package personal.iyuba.personalhomelibrary.data.remote;

public interface CmsResponse extends Answers {
}
