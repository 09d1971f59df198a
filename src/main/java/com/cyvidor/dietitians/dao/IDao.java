/*
 * Generic contract for storing, changing, deleting and looking up records of type T.
 */
package com.cyvidor.dietitians.dao;

import java.util.List;

public interface IDao<T> {

	public void save(T t);

	public void delete(T t);

	public T query(int id);
	
	public List<T> getAll();

	public List<T> findBySQL(String where);
	
	public void deleteAll();

	void modify(T mapPO);

}
