package org.b.connection;

/**
 * 账户管理
 */
public class AccountManager {
}
