/*
 * Declares the dashboard module's marker interfaces and the member-less classes that implement
 * them, so each class carries only the set of interfaces it can answer as. Most implementations
 * match one interface; a few cover several, and three classes implement none.
 */
package unnamed

// The dashboard module's declared types: plain classes implementing what the module binds them to.

interface DashboardFeed
interface DashboardRefresher
interface DashboardWidgets
interface DashboardLayout
interface DashboardTheme
interface DashboardRecommendations
interface DashboardBanner
interface DashboardGreeting
interface DashboardCards
interface DashboardTips
interface DashboardStreak
interface DashboardGoals
interface DashboardReminders
interface DashboardAchievements
interface DashboardQuotes
interface DashboardHighlights
interface DashboardChallenges
interface DashboardResume
interface DashboardSummary
interface DashboardShortcuts
interface DashboardSections
interface DashboardPromotions

/**
 * One instance of this class can answer as both DashboardFeed and DashboardRefresher.
 */
class DashboardFeedImpl : DashboardFeed, DashboardRefresher
/**
 * Covers three interfaces, so Widgets, Layout and Theme can all resolve to this one type.
 */
class DashboardWidgetsImpl : DashboardWidgets, DashboardLayout, DashboardTheme
class DashboardRecommendationsImpl : DashboardRecommendations
class DashboardBannerImpl : DashboardBanner
/**
 * DashboardState, like DashboardCalendar and DashboardEvents below, implements no interface and
 * can be referred to only by its own class.
 */
class DashboardState
class DashboardGreetingImpl : DashboardGreeting
class DashboardCardsImpl : DashboardCards
class DashboardTipsImpl : DashboardTips
class DashboardStreakImpl : DashboardStreak
class DashboardGoalsImpl : DashboardGoals
class DashboardRemindersImpl : DashboardReminders
class DashboardAchievementsImpl : DashboardAchievements
class DashboardCalendar
class DashboardQuotesImpl : DashboardQuotes
class DashboardHighlightsImpl : DashboardHighlights
class DashboardChallengesImpl : DashboardChallenges
class DashboardEvents
class DashboardResumeImpl : DashboardResume
class DashboardSummaryImpl : DashboardSummary
class DashboardShortcutsImpl : DashboardShortcuts
class DashboardSectionsImpl : DashboardSections
class DashboardPromotionsImpl : DashboardPromotions
