package app.listener

// Marker interface for result sinks
interface ResultSink
