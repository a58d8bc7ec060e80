/*
 * Markwon block handler that only makes sure each block begins on a new line, and adds nothing
 * after the block ends.
 */
package markdown2;

import io.noties.markwon.MarkwonVisitor;

import uc.MarkdownNode;

public class NewLineBlockHandler implements MarkwonVisitor.BlockHandler {
    @Override
    public void blockStart(MarkwonVisitor visitor, MarkdownNode node) {
        visitor.ensureNewLine();
    }

    @Override
    public void blockEnd(MarkwonVisitor visitor, MarkdownNode node) {
        // No new lines.
    }
}
