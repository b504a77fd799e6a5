package ui;

/**
 * One row of the language list: the shown title, a sample letter of its script and the code
 * handed to LocaleHelper.
 */
public class LanguageItem {
    public String title;
    public String letter;
    public String languageCode;

    public LanguageItem(String title, String letter, String languageCode) {
        this.title = title;
        this.letter = letter;
        this.languageCode = languageCode;
    }
}
