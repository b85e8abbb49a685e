/*
 * Saves a newly created challenge and its savings entries through two repositories built from the
 * Application. Both insert methods return the long produced by the repository insert.
 */
package com.s52.ahorra.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

import com.s52.ahorra.entity.AhorroDeDesafio;
import com.s52.ahorra.entity.Desafio;
import com.s52.ahorra.repository.AhorroDeDesafioRepo;
import com.s52.ahorra.repository.DesafioRepo;

public class CrearDesafioViewModel extends AndroidViewModel {

    DesafioRepo desafioRepo;
    AhorroDeDesafioRepo ahorroDeDesafioRepo;

    public CrearDesafioViewModel(Application application){
        super(application);
        desafioRepo = new DesafioRepo(application);
        ahorroDeDesafioRepo = new AhorroDeDesafioRepo(application);
    }

    /**
     * Inserta el objeto desafio en la DB
     */
    public long insertarDesafio(Desafio desafio){
        return desafioRepo.insertar(desafio);
    }

    /**
     * Inserts one entry per call. A caller creating many entries calls this repeatedly, and
     * nothing here groups those calls together.
     */
    public long insertarAhorroDeDesafio(AhorroDeDesafio ahorroDeDesafio){
        return ahorroDeDesafioRepo.insertar(ahorroDeDesafio);
    }
}
