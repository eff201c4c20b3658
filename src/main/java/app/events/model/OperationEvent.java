/*
 * Carries a success or error outcome of a data operation.
 */
package app.events.model;

/**
 * データ操作結果をもつメッセージ.
 */
public class OperationEvent {
    public enum ResultStatus {
        SUCCESS,
        ERROR
    }
    public ResultStatus status;

    public OperationEvent(ResultStatus status) {
        this.status = status;
    }
}
