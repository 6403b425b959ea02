/*
 * Contract for a choice view that takes option strings, a value with selected indices, and several
 * boolean behavior flags.
 */
package com.adobe.libs.pdfviewer.forms;

public interface ARChoiceView extends ARTextBasedView
{
    void setOptionsProperty(String[] options);

    void setValueProperty(String value, int[] selectedIndices);

    void setMultiSelectProperty(boolean multiSelect);

    void setSpellCheckProperty(boolean spellCheck);

    void setCommitOnSelChangeProperty(boolean commitOnSelChange);

    void setEditProperty(boolean edit);
}
