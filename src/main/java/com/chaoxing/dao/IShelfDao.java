/*
 * The contract for the shelf store, which SqliteShelfDao implements over SQLite.
 */
package com.chaoxing.dao;

import java.util.List;

/** The shelf's books, by name, in the order added. */
public interface IShelfDao {
	void addBook(String name);

	List<String> getBooks();
}
