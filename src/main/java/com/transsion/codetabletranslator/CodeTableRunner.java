/*
 * Wraps CodeTable.loadTable for the held table in a Runnable, so loading can run on another
 * thread.
 */
package com.transsion.codetabletranslator;

public class CodeTableRunner implements Runnable {

    public final CodeTable codeTable;

    public CodeTableRunner(CodeTable codeTable) {
        this.codeTable = codeTable;
    }

    @Override
    public void run() {
        CodeTable.loadTable(codeTable);
    }
}
