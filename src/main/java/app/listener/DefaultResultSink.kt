package app.listener

// Empty implementation of ResultSink
class DefaultResultSink : ResultSink
