package app.challenge;

/**
 * Fetches the page of search results and rebuilds the result list in place.
 */
public class ResultsLoader extends Thread {
    private final SearchResultScreen screen;

    public ResultsLoader(SearchResultScreen screen) {
        this.screen = screen;
    }

    public void run() {
        SearchResultScreen.refreshResults(screen);
        ListContainer old = screen.resultList;
        SearchResultScreen.redrawResults(screen);
        ListLayout.replace(screen, old, screen.resultList);
    }
}
