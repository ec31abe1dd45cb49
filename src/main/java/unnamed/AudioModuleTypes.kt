package unnamed

// The audio module's declared types: plain classes implementing what the module binds them to.

interface AudioEngine
interface AudioOutput
interface AudioAnalytics
interface AudioRecorder
interface AudioMixer
interface AudioEqualizer

class AudioEngineImpl : AudioEngine
class AudioSpeakerOutput : AudioOutput
class AudioHeadsetOutput : AudioOutput
class AudioAnalyticsImpl : AudioAnalytics, EventSink
class AudioRecorderImpl : AudioRecorder
class AudioMixerImpl : AudioMixer
class AudioEqualizerImpl : AudioEqualizer
