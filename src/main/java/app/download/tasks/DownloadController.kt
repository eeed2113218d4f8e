package app.download.tasks

// Hands the media tab to the tasks that update its downloads strip.
class DownloadController(val fragment: BaseFileListFragment)
