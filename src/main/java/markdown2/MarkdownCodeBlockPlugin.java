/*
 * Markwon plugin that, when titleEnabled is true, gives code blocks a title bar span with matching
 * padding and gives inline code a rounded-background span. It always installs a block handler that
 * starts each block on a fresh line. Spans are registered only inside configureSpansFactory, so
 * titleEnabled must be set before Markwon is built with this plugin.
 */
package markdown2;

import android.content.Context;

import com.gallaren.afm.CodeBlockTitleSpan;
import com.gallaren.afm.VerticalPaddingSpan;

import markdown.InlineCodeSpan;

import io.noties.markwon.AbstractMarkwonPlugin;
import io.noties.markwon.MarkwonSpansFactory;
import io.noties.markwon.MarkwonVisitor;
import io.noties.markwon.core.MarkwonTheme;

import uc.CodeBlockNode;
import uc.CodeNode;

public class MarkdownCodeBlockPlugin extends AbstractMarkwonPlugin {
    public final Context context;
    public final Boolean titleEnabled;

    public MarkdownCodeBlockPlugin(Context context, boolean titleEnabled) {
        this.context = context;
        this.titleEnabled = titleEnabled;
    }

    /**
     * Factory method for creating an instance
     *
     * @param context - A context
     * @param titleEnabled - When true, the code block will be styled with a title bar. When false, no code spans are added
     */
    public static MarkdownCodeBlockPlugin create(Context context, boolean titleEnabled) {
        return new MarkdownCodeBlockPlugin(context, titleEnabled);
    }

    @Override
    public void configureSpansFactory(MarkwonSpansFactory.Builder builder) {
        if (titleEnabled) {
            // appendFactory adds to any factory already registered for CodeBlockNode, so this
            // title span and the padding span below are both applied to the same block.
            builder.appendFactory(CodeBlockNode.class, (configuration, props) -> new CodeBlockTitleSpan(context, configuration.theme(), MarkwonTheme.CODE_BLOCK_HEADER_HEIGHT, configuration.theme().codeStyle().C0()));
            // Uses the same CODE_BLOCK_HEADER_HEIGHT as the title span so the space it reserves
            // matches the bar.
            builder.appendFactory(CodeBlockNode.class, (configuration, props) -> new VerticalPaddingSpan(MarkwonTheme.CODE_BLOCK_HEADER_HEIGHT, 0));
            builder.appendFactory(CodeNode.class, (configuration, props) -> {
                MarkwonTheme theme = configuration.theme();
                return new InlineCodeSpan(theme, theme.getCodeBackgroundRadius());
            });
        }
    }

    @Override
    public void configureVisitor(MarkwonVisitor.Builder builder) {
        // Registered whatever titleEnabled is, so block line breaks change even when no code spans
        // are added.
        builder.blockHandler(new NewLineBlockHandler());
    }


    @Override
    public String processMarkdown(String markdown) {
        return super.processMarkdown(markdown);
    }

}
