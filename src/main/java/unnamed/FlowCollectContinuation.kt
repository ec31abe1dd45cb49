/*
 * Collects flow into sink by chaining SourceReader, ActionCollector and SinkCollector around
 * scope.
 */
package unnamed

suspend fun collectFlowToSink(flow: FlowSource, sink: Sink, scope: CollectScope) {
    val source = SourceReader(flow, 7)
    val collector = ActionCollector(ScopedAction(scope, 15), 22)
    source.collect(SinkCollector(collector, sink, 1))
}
