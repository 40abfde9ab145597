package app.challenge;

/**
 * Hands the two fields of the search form to the result screen and opens it.
 */
public class SearchLoader extends Thread {
    private final SearchFormScreen form;

    public SearchLoader(SearchFormScreen form) {
        this.form = form;
    }

    public void run() {
        SearchResultScreen.setSearchCriteria(form.phoneField.text, form.nickField.text);
        AppMain.instance.screenId = 53;
    }
}
