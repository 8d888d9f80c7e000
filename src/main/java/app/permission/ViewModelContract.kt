package app.permission

/**
 * The common contract of the view models behind PermissionFragment; PermissionViewModel says what
 * it holds.
 */
interface ViewModelContract
