package com.pelrizo.puzzle.interfacebg;

/**
 * The consent dialog's answer: ok() on agree, cancel() on cancel.
 */
public interface UserAgreementListener {
    void ok();

    /**
     * The dialog stays open after this call; the implementer must dismiss it if needed.
     */
    void cancel();
}
