/*
 * Two public fields that the caller fills before sending, with their capitalised names kept as
 * they stand.
 */
package com.nortevio.data;

/**
 * Request body of AiApi.queryAiChosen.
 */
public class AiRequest {
    public String Ver;
    public int RankType;
}
