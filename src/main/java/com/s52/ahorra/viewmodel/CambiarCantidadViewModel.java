/*
 * Backs a screen that changes savings amounts by forwarding reads and updates, for a savings entry
 * and its challenge, to two repositories built in the constructor. The repositories are the only
 * state kept, so the methods can be called in any order. Each read returns the repository result
 * directly, and each update passes its object on unchanged.
 */
package com.s52.ahorra.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

import com.s52.ahorra.entity.AhorroDeDesafio;
import com.s52.ahorra.entity.Desafio;
import com.s52.ahorra.repository.AhorroDeDesafioRepo;
import com.s52.ahorra.repository.DesafioRepo;

import java.util.List;

public class CambiarCantidadViewModel extends AndroidViewModel {

    DesafioRepo desafioRepo;
    AhorroDeDesafioRepo ahorroDeDesafioRepo;

    public CambiarCantidadViewModel(Application application) {
        super(application);
        desafioRepo = new DesafioRepo(application);
        ahorroDeDesafioRepo = new AhorroDeDesafioRepo(application);
    }


    public AhorroDeDesafio obtenerAhorroDeDesafio(long idAhorro){
        return ahorroDeDesafioRepo.obtenerAhorroDeDesafio(idAhorro);
    }


    public List<AhorroDeDesafio> obtenerAhorrosDeDesafioPorCantidad(long idDesafio){
        return ahorroDeDesafioRepo.obtenerAhorrosDeDesafioPorCantidad(idDesafio);
    }

    public int obtenerNumeroDeAportesNoRealizados(long idDesafio){
        return ahorroDeDesafioRepo.obtenerNumeroDeAportesNoRealizados(idDesafio);
    }

    public String obtenerCantidad(long idAhorro) {
        return ahorroDeDesafioRepo.obtenerCantidad(idAhorro);
    }

    /**
     * Maps a savings entry's id to the id of its challenge, so a caller that holds only idAhorro
     * can then call obtenerDesafio.
     */
    public long obtenerIdDesafio(long idAhorro){
        return ahorroDeDesafioRepo.obtenerIdDesafio(idAhorro);
    }


    public Desafio obtenerDesafio(long idDesafio){
        return desafioRepo.obtenerDesafio(idDesafio);
    }

    /**
     * Actualiza el ahorro de desafío
     */
    public void actualizarAhorro(AhorroDeDesafio ahorroDeDesafio){
        // Saving an entry and saving its challenge are separate calls here. A caller that changes
        // both must call actualizarAhorro and actualizarDesafio itself.
        ahorroDeDesafioRepo.actualizar(ahorroDeDesafio);
    }
    /**
     * Actualiza el desafío
     */
    public void actualizarDesafio(Desafio desafio){
        desafioRepo.actualizar(desafio);
    }
}
