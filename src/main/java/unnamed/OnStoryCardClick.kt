/*
 * Event that carries the story whose card was clicked.
 */
package unnamed

internal data class OnStoryCardClick(val story: Story) : StoryCardEvent
