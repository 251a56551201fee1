/*
 * Settings for a scrolling view's grid indent, several of them written and read in pairs such as
 * offset and fold page margin. getIndentHelper may return another IndentHelper, and
 * getVGridDelegate gives an untyped delegate object.
 */
package fastscroll;

/** The grid indent settings of a scrolling view (forwarded to the view's indent helper). */
public interface IndentHelper {
    void setCustomDefaultIndent(int indentValue);

    int getCustomDefaultIndent();

    void setLeftSplitScreen(boolean leftSplitScreen);

    void setSplitScreen(boolean splitScreen);

    void setIndentType(int indentType);

    void setGridIndent(boolean gridIndent);

    void setCardStyle(boolean cardStyle);

    void setOffset(int offset);

    int getOffset();

    void setFoldPageMargin(int foldPageMargin);

    int getFoldPageMargin();

    int getIndentType();

    Object getVGridDelegate();

    int getGridIndent();

    IndentHelper getIndentHelper();
}
