package unnamed

// The reading module's declared types: plain classes implementing what the module binds them to.

interface ReadingProgress
interface ReadingBookmarks
interface ReadingSessionSource
interface ReadingSessionListener
interface ReadingHighlights
interface ReadingNotes
interface ReadingExporter
interface ReadingStats

class ReadingProgressImpl : ReadingProgress
class ReadingBookmarksImpl : ReadingBookmarks
class ReadingPreferences
class ReadingSessionManager : ReadingSessionSource, ReadingSessionListener
class ReadingHighlightsImpl : ReadingHighlights
class ReadingNotesImpl : ReadingNotes
class ReadingExporterImpl : ReadingExporter
class ReadingStatsImpl : ReadingStats
