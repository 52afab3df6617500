/*
 * A single hook, afterParse, run on an entity once parsing has filled its fields.
 */
package com.velnenia.repository.base;

/**
 * An entity that finishes itself after Gson has filled it in (JsonResponseConverter calls it).
 */
public interface ParsedResult {

    void afterParse();
}
