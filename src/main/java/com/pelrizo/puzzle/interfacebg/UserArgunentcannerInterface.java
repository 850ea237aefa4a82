package com.pelrizo.puzzle.interfacebg;

/**
 * The consent dialog's answer: ok() on agree, canner() on cancel.
 */
public interface UserArgunentcannerInterface {
    void ok();

    void canner();
}
