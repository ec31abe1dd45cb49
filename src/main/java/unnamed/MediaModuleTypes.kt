package unnamed

// The media module's declared types: plain classes implementing what the module binds them to.

interface MediaPlayer
interface MediaLibrary
interface MediaDownloader

class MediaPlayerImpl : MediaPlayer
class MediaLibraryImpl : MediaLibrary
class MediaDownloaderImpl : MediaDownloader
