package unnamed

// The search module's declared types: plain classes implementing what the module binds them to.

interface SearchEngine
interface SearchIndex
interface SearchHistory
interface SearchSuggestions
interface SearchRanker
interface SearchViewModel

class SearchEngineImpl : SearchEngine, SearchIndex
class SearchHistoryStore : SearchHistory
class SearchSuggestionStore : SearchSuggestions
class SearchRankerImpl : SearchRanker
class SearchViewModelImpl : SearchViewModel
