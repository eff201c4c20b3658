/*
 * Picks the pending-list limit of a RequestQueue: MAIN 1, SUB 20.
 */
package map.request;

public enum QueueType {
    /** マップメインリクエスト用キュー */
    MAIN,
    /** マップサブリクエスト用キュー */
    SUB;
}
