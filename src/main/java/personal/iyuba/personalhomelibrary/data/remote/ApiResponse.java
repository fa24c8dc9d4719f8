package personal.iyuba.personalhomelibrary.data.remote;

public interface ApiResponse extends Answers {
}
