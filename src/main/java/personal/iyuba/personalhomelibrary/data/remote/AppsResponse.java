/*
 * Answer types for AppsService, made up only of the shared wrappers inherited from Answers.
 */
package personal.iyuba.personalhomelibrary.data.remote;

public interface AppsResponse extends Answers {
}
